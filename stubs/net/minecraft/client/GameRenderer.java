// Stand-in for Minecraft's GameRenderer: holds the main camera.
package net.minecraft.client;

public class GameRenderer {
    private final Camera mainCamera;

    public GameRenderer(Minecraft minecraft) {
        this.mainCamera = new Camera(minecraft);
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }
}
