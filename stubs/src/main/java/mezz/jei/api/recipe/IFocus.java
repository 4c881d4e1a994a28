// Stand-in of JEI's focus: an ingredient looked up in a role.
package mezz.jei.api.recipe;

public interface IFocus<V> {
}
