// Stand-in of DataFixerUpper's MapCodec (no registry here serves it): the type a block's codec() returns. This host never encodes or decodes blocks.
package com.mojang.serialization;

public class MapCodec<A> {
}
