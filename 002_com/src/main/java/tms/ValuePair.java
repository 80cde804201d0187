/*
 * Mutable pair of label and value strings; the constructor does not keep its id argument.
 */
package tms;

public final class ValuePair {
  public ValuePair(int id, String label, String value) {
    this.label = label;
    this.value = value;
  }
  public String label;
  public String value;
}
