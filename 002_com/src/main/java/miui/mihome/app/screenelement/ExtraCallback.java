package miui.mihome.app.screenelement;

import miui.mihome.app.screenelement.util.ElementCallback;

import org.w3c.dom.Element;

/** Adds each Extra node of an IntentCommand to the command. */
class ExtraCallback implements ElementCallback {
    final IntentCommand host;

    ExtraCallback(IntentCommand host) {
        this.host = host;
    }

    @Override
    public void onElement(Element element) {
        this.host.addExtra(new ExtraItem(element));
    }
}
