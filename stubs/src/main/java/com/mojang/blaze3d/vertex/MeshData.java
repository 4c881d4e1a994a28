// Stand-in of Blaze3D's MeshData: built vertices {x, y, z, u, v}.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class MeshData {
    public final List<float[]> vertices;

    MeshData(List<float[]> vertices) {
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
