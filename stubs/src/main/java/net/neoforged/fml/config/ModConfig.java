// Stand-in of FML's ModConfig: one registered config file of a mod (type, spec, file name).
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON }

    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }

    public String getFileName() { return fileName; }
}
