/*
 * Registers a Jade plugin through the WailaPlugin annotation; its common and client registration
 * hooks both do nothing, so it adds no providers.
 */
package net.melrilin.havenresourcetokens.compat.jade;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class HavenJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
    }
}
