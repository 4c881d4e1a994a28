/*
 * The two kinds an upgrade item can carry.
 */
package net.melrilin.havenresourcetokens.item;

public enum TokenMachineUpgradeType {
    SPEED,
    ENERGY
}
