// Stand-in of JEI's recipe lookup: the recipes of one type, hidden ones only when asked.
package mezz.jei.api.recipe;

import java.util.stream.Stream;

public interface IRecipeLookup<R> {
    IRecipeLookup<R> includeHidden();
    Stream<R> get();
}
