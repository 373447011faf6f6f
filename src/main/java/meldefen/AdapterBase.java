/*
 * Declares an empty abstract class with no members or behavior.
 */
package meldefen;

public abstract class AdapterBase {

}
