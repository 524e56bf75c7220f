/*
 * Keeps one TextureDetails per avatar layer, starting either from a caller's map or from the
 * defaults built by addDefaultLayers, and sends the full set to the model handler on construction.
 * Both setAndDraw overloads dispose the textures being replaced, update the stored map and then
 * pass the changes to the handler. With resetFirst, every layer that is not supplied falls back to
 * its default. drawAll and getTextureDetailsMap hand out the live map without copying it.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

import de.brilero.libgdxcore.avatar3dmodel.TextureDetails;
import de.brilero.libgdxcore.avatar3dmodel.BrileroLoad3DModelHandler;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the current TextureDetails for each layer, disposes loaded textures it replaces, and
 * passes changes to BrileroLoad3DModelHandler.
 */
public class BrileroAvatarTextureMapper {
    /**
     * The defaults carry no loaded Texture, so the disposal checks never dispose them; the head,
     * body and feet instances are each shared by several layers.
     */
    private final TextureDetails emptyTextureDetailsBackground = new TextureDetails("avatar/transparent_picture.png",null,0,0, "background_color_not_defined", NodePartType.PART_BACKGROUND,null);
    private final TextureDetails emptyTextureDetailsSkin = new TextureDetails("avatar/Solid_yellow.png",null,0,0, "background_color_not_defined", NodePartType.PART_SKIN,null);
    private final TextureDetails emptyTextureDetailsHead = new TextureDetails("avatar/transparent_picture.png",null,0,0, "background_color_not_defined", NodePartType.PART_HEAD,null);
    private final TextureDetails emptyTextureDetailsBody = new TextureDetails("avatar/transparent_picture.png",null,0,0, "background_color_not_defined", NodePartType.PART_BODY,null);
    private final TextureDetails emptyTextureDetailsFeet = new TextureDetails("avatar/transparent_picture.png",null,0,0, "background_color_not_defined", NodePartType.PART_FEET,null);

    private final BrileroLoad3DModelHandler brileroLoad3DModelHandler;
    private final Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap;

    public BrileroAvatarTextureMapper(BrileroLoad3DModelHandler brileroLoad3DModelHandler, Map<BrileroAvatarLayerType, TextureDetails> initialTextures) {
        this.brileroLoad3DModelHandler = brileroLoad3DModelHandler;
        // A supplied map becomes the live map itself, so any later edits the caller makes to it
        // are seen here.
        if (initialTextures != null) {
            this.textureDetailsMap = initialTextures;
        } else {
            this.textureDetailsMap = new EnumMap<>(BrileroAvatarLayerType.class);
            addDefaultLayers(textureDetailsMap);
        }
        drawAll();
    }

    /**
     * Puts all 13 layer types and overwrites existing entries. Pants and shoes target PART_FEET;
     * shirt, suit and accessory target PART_BODY; cap targets PART_HEAD.
     */
    private void addDefaultLayers(Map<BrileroAvatarLayerType, TextureDetails> map) {
        map.put(BrileroAvatarLayerType.BACKGROUND_TEXTURE_DETAILS,emptyTextureDetailsBackground);
        map.put(BrileroAvatarLayerType.SKIN_TEXTURE_DETAILS,emptyTextureDetailsSkin);
        map.put(BrileroAvatarLayerType.EYES_TEXTURE_DETAILS,emptyTextureDetailsHead);
        map.put(BrileroAvatarLayerType.MOUTH_TEXTURE_DETAILS,emptyTextureDetailsHead);
        map.put(BrileroAvatarLayerType.NOSE_TEXTURE_DETAILS,emptyTextureDetailsHead);
        map.put(BrileroAvatarLayerType.GLASSES_TEXTURE_DETAILS,emptyTextureDetailsHead);
        map.put(BrileroAvatarLayerType.HAIR_TEXTURE_DETAILS,emptyTextureDetailsHead);
        map.put(BrileroAvatarLayerType.PANTS_TEXTURE_DETAILS,emptyTextureDetailsFeet);
        map.put(BrileroAvatarLayerType.SHOES_TEXTURE_DETAILS,emptyTextureDetailsFeet);
        map.put(BrileroAvatarLayerType.SHIRT_DRESS_TEXTURE_DETAILS,emptyTextureDetailsBody);
        map.put(BrileroAvatarLayerType.SUIT_JACKET_TEXTURE_DETAILS,emptyTextureDetailsBody);
        map.put(BrileroAvatarLayerType.ACCESSORY_TEXTURE_DETAILS,emptyTextureDetailsBody);
        map.put(BrileroAvatarLayerType.CAP_TEXTURE_DETAILS,emptyTextureDetailsHead);
    }

    public void setAndDraw(BrileroAvatarLayerType key, TextureDetails value, boolean resetFirst) {
        // Delegates with a full default map, so every other layer is reset as well; for example,
        // key HAIR gives 12 defaults plus the given hair entry.
        if (resetFirst) {
            Map<BrileroAvatarLayerType, TextureDetails> newValues = new EnumMap<>(BrileroAvatarLayerType.class);
            addDefaultLayers(newValues);
            newValues.put(key, value);
            setAndDraw(newValues, true);
        } else {
            // The old texture is disposed before the new value is stored, unless the value holds
            // the same Texture object.
            TextureDetails textureDetails = textureDetailsMap.get(key);
            if (textureDetails != null && textureDetails.getLoadedTexture() != null
                    && (value == null || value.getLoadedTexture() != textureDetails.getLoadedTexture())) {
                textureDetails.getLoadedTexture().dispose();
            }
            // A null value is stored as it is and passed on to the handler.
            textureDetailsMap.put(key, value);
            brileroLoad3DModelHandler.replaceTexture(key, value);
        }
    }

    /**
     * textureDetailsMapLocal must not be null, because both branches read from it. Without a
     * reset, only its keys are disposed, stored and sent to the handler, and all other layers keep
     * their entries.
     */
    public void setAndDraw(Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMapLocal, boolean resetFirst) {
        Map<BrileroAvatarLayerType, TextureDetails> newValues = new EnumMap<>(BrileroAvatarLayerType.class);
        if (resetFirst) {
            addDefaultLayers(newValues);
            // Every layer is reset, so all old loaded textures are disposed here before the
            // clear below, unless the incoming entry for that layer holds the same Texture object.
            for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMap.entrySet()) {
                TextureDetails oldDetails = entry.getValue();
                // The old texture is checked against the incoming entry, not against the merged
                // defaults, so any loaded texture of a layer missing from the input is disposed.
                TextureDetails newDetails = textureDetailsMapLocal.get(entry.getKey());
                if(oldDetails != null && oldDetails.getLoadedTexture() != null
                        && (newDetails == null || newDetails.getLoadedTexture() != oldDetails.getLoadedTexture())) {
                    oldDetails.getLoadedTexture().dispose();
                }
            }
            // Cleared only after the loop, because the loop iterates over the old entries.
            textureDetailsMap.clear();
            newValues.putAll(textureDetailsMapLocal);
            // From here on, the merged map of 13 entries is both stored and sent, so the handler
            // receives every layer and not just the supplied ones.
            textureDetailsMapLocal = newValues;
        } else {
            // Same identity rule as the single-key overload: a layer keeps its Texture when the
            // incoming entry holds the same object, and a null entry still disposes it.
            for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMapLocal.entrySet()) {
                if(textureDetailsMap.get(entry.getKey())!= null && textureDetailsMap.get(entry.getKey()).getLoadedTexture() != null
                        && (entry.getValue() == null || entry.getValue().getLoadedTexture() != textureDetailsMap.get(entry.getKey()).getLoadedTexture())) {
                    textureDetailsMap.get(entry.getKey()).getLoadedTexture().dispose();
                }
            }
        }
        textureDetailsMap.putAll(textureDetailsMapLocal);
        brileroLoad3DModelHandler.replaceTextures(textureDetailsMapLocal);
    }

    public void drawAll() {
        // The handler receives the live map, not a copy.
        brileroLoad3DModelHandler.drawAll(textureDetailsMap);
    }

    /**
     * Edits made through this map skip the disposal that setAndDraw performs.
     */
    public Map<BrileroAvatarLayerType, TextureDetails> getTextureDetailsMap() {
        return textureDetailsMap;
    }
}
