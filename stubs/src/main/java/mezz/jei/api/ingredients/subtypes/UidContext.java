// Stand-in of JEI's subtype context: the context a subtype key is asked in (here only for an ingredient).
package mezz.jei.api.ingredients.subtypes;

public enum UidContext { Ingredient }
