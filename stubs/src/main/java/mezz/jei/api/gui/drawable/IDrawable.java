// Stand-in of JEI's drawable: something a recipe category shows (nothing here draws it).
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
