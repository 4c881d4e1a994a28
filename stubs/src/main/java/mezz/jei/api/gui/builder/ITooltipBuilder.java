// Stand-in of JEI's tooltip builder: collects tooltip lines.
package mezz.jei.api.gui.builder;

import java.util.Collection;
import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);
    void addAll(Collection<? extends Component> lines);
}
