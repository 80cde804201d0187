/*
 * Mutable pair of public fields, reused by ImageScreenElement for rotated points.
 */
package miui.mihome.app.screenelement.elements;

class Pair2<T1, T2> {
    public T1 first;
    public T2 second;
}
