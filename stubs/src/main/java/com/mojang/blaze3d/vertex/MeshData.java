// Stand-in of Blaze3D's MeshData: built vertices {x, y, z, u, v}; texture and colour are filled in when drawn.
package com.mojang.blaze3d.vertex;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class MeshData {
    public final VertexFormat.Mode mode;
    public final VertexFormat format;
    public final List<float[]> vertices;
    public ResourceLocation texture;
    public float[] color;

    MeshData(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {
        this.mode = mode;
        this.format = format;
        this.vertices = vertices;
    }

    /** Host only: {minX, minY, maxX, maxY} of the vertices. */
    public float[] bounds() {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] v : vertices) {
            b[0] = Math.min(b[0], v[0]);
            b[1] = Math.min(b[1], v[1]);
            b[2] = Math.max(b[2], v[0]);
            b[3] = Math.max(b[3], v[1]);
        }
        return b;
    }
}
