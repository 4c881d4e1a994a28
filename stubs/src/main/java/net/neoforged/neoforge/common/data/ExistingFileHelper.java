// Stand-in of NeoForge's ExistingFileHelper: handed to providers; no existing-file checks are made.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
