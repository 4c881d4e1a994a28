/*
 * The two kinds of resource a token can stand for.
 */
package net.melrilin.havenresourcetokens.config;

public enum ResourceKind {
    ITEM,
    FLUID
}
