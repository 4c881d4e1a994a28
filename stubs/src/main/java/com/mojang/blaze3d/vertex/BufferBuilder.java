// Stand-in of Blaze3D's BufferBuilder: collects posed vertex positions and UVs into a MeshData.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * UV stays 0, 0 without setUv; Minecraft's builder throws on missing vertex elements.
 */
public class BufferBuilder {
    private final List<float[]> vertices = new ArrayList<>();

    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f at = pose.transformPosition(x, y, z, new Vector3f());
        vertices.add(new float[] {at.x, at.y, at.z, 0.0F, 0.0F});
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        float[] vertex = vertices.get(vertices.size() - 1);
        vertex[3] = u;
        vertex[4] = v;
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(List.copyOf(vertices));
    }
}
