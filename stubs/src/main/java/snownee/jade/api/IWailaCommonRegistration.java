// Stand-in of Jade's common registration, handed to IWailaPlugin.register.
package snownee.jade.api;

public interface IWailaCommonRegistration {}
