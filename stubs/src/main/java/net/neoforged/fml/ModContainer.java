// Stand-in of FML's ModContainer: the mod id and the configs the mod registers (handed to havenhost.ConfigFiles).
package net.neoforged.fml;

import havenhost.ConfigFiles;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        ConfigFiles.register(new ModConfig(type, configSpec, fileName));
    }
}
