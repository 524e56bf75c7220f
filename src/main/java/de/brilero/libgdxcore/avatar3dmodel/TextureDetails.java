/*
 * Describes one avatar layer's image: a file name, the Texture once it is loaded, a start pixel, a
 * background colour hex string, the target model part and a layer id. Either constructor can build
 * it, and only the part type is fixed after construction. BrileroAvatarTextureMapper stores one of
 * these per layer and disposes its loaded texture when that layer is replaced.
 */
package de.brilero.libgdxcore.avatar3dmodel;

import com.badlogic.gdx.graphics.Texture;

import de.brilero.libgdxcore.avatar3dmodel.brilero.NodePartType;

public class TextureDetails {
    private String fileName;
    private Texture loadedTexture;
    private int x;
    private int y;
    private String backgroundColorHex;
    private final NodePartType nodePartType;
    private String avatarLayerId;

    /**
     * startPixelX and startPixelY become x and y, and loadedTexture may be null until the file has
     * been loaded.
     */
    public TextureDetails(String fileName, Texture loadedTexture, int startPixelX, int startPixelY,
                          String hexColor, NodePartType type, String avatarId) {
        this.fileName = fileName;
        this.loadedTexture = loadedTexture;
        this.x = startPixelX;
        this.y = startPixelY;
        this.backgroundColorHex = hexColor;
        this.nodePartType = type;
        this.avatarLayerId = avatarId;
    }

    /**
     * Colour-only variant: it has no file and no texture, and its position is 0,0.
     */
    public TextureDetails(String hexColor, NodePartType type, String avatarId) {
        this.fileName = null;
        this.loadedTexture = null;
        this.x = 0;
        this.y = 0;
        this.backgroundColorHex = hexColor;
        this.nodePartType = type;
        this.avatarLayerId = avatarId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Texture getLoadedTexture() {
        return loadedTexture;
    }

    /**
     * Replacing the texture here does not dispose the previous one.
     */
    public void setLoadedTexture(Texture loadedTexture) {
        this.loadedTexture = loadedTexture;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public NodePartType getNodePartType() {
        return nodePartType;
    }

    public String getAvatarLayerId() {
        return avatarLayerId;
    }

    public void setAvatarLayerId(String avatarLayerId) {
        this.avatarLayerId = avatarLayerId;
    }

    public String getBackgroundColorHex() {
        return backgroundColorHex;
    }
}
