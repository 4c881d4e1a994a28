// Stand-in of Blaze3D's VertexFormat: a vertex layout and the draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    VertexFormat() {}

    public enum Mode { QUADS }
}
