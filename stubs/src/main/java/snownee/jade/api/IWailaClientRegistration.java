// Stand-in of Jade's client registration, handed to IWailaPlugin.registerClient.
package snownee.jade.api;

public interface IWailaClientRegistration {}
