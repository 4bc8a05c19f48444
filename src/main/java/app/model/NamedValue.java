/*
 * Wraps one name string, which is passed to the constructor and returned by getName.
 */
package app.model;

public class NamedValue {
   public NamedValue(String value) {
      this.name = value;
   }

   public String getName() { return this.name; }

   String name;
}
