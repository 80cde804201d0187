/*
 * A Box with a LongAtom head and a ValueAtom body, parsed in that order after the Box's own
 * fields; clear drops both.
 */
package miui.mihome.resourcebrowser.controller.online;

class Atom extends Box {

    private LongAtom head;
    private ValueAtom body;

    protected Atom() {
    }

    public Atom(String tag, long arg1, long arg2) {
        super(tag);
        head = new LongAtom(arg1);
        body = new ValueAtom(arg2);
    }

    @Override
    public void clear() {
        super.clear();
        head = null;
        body = null;
    }

    @Override
    public void parseFields() {
        super.parseFields();
        head = parseChild(head);
        body = parseChild(body);
    }

}
