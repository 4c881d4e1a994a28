// Stand-in of JEI's ingredient type: an ingredient kind (item stacks, fluid stacks).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
