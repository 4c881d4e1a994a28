// Stand-in of JEI's subtype interpreter: the key telling ingredients of one item apart.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface IIngredientSubtypeInterpreter<T> {
    String apply(T ingredient, UidContext context);
}
