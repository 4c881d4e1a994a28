// Stand-in of Blaze3D's DefaultVertexFormat: the position + texture layout.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat();
}
