// Stand-in of Blaze3D's BufferUploader: draws nothing, records each mesh in DRAWN.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    /** Host only: every mesh drawn so far; a test clears it. */
    public static final List<MeshData> DRAWN = new ArrayList<>();

    public static void drawWithShader(MeshData meshData) {
        DRAWN.add(meshData);
    }
}
