/*
 * Renders a layered 3D avatar in libGDX and turns it into Base64 PNG images on request. The OBJ
 * model is queued on an AssetManager in create(). Callers queue layer textures with drawAll,
 * replaceTexture or replaceTextures, which set a flag that render() handles once assets.update()
 * reports the queue finished. Each layer gets its own NodePart appended to the shared Model, and
 * its index is kept in nodePartTextureDetailsMap so later replacements reuse it. The ModelInstance
 * is rebuilt after every change. Screenshots are taken at the end of render() after
 * requestScreenshot, and a screenshot listener fires only after both a rotation reset and a
 * multiple update have completed.
 */
package de.brilero.libgdxcore.avatar3dmodel;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

import de.brilero.libgdxcore.avatar3dmodel.brilero.AvatarRenderListener;
import de.brilero.libgdxcore.avatar3dmodel.brilero.HexToIntColorConverter;
import de.brilero.libgdxcore.avatar3dmodel.brilero.NodePartTextureDetails;
import de.brilero.libgdxcore.avatar3dmodel.brilero.NodePartType;
import de.brilero.libgdxcore.avatar3dmodel.brilero.ResetRotationForScreenshotListener;
import de.brilero.libgdxcore.avatar3dmodel.brilero.BrileroAvatarLayerType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.Deflater;

/**
 * All model, texture and framebuffer work happens inside create, render and dispose or methods
 * they call, so it runs on the libGDX render thread; the public setters only record state and
 * flags for the next frame.
 */
public class BrileroLoad3DModelHandler implements ApplicationListener {
    /**
     * Sentinel hex value that setupBackground treats like an absent colour, so it falls through to
     * the file name or to a transparent texture.
     */
    public static final String BACKGROUND_COLOR_NOT_DEFINED = "background_color_not_defined";
    /**
     * Camera height is above the look-at height of Y_LOOK_AT, so the orthographic camera views the
     * avatar slightly from above.
     */
    private static final float Y_CAMERA_POSITION = 6.5f;
    private static final float SCALE_FACTOR = 1.7f;
    private static final float Y_LOOK_AT = 2.75f;
    /**
     * Edge length of both output images: the captured screenshot is shrunk to 512x512 when its
     * crop is wider than this, and merged layers are always drawn at 512x512.
     */
    private static final int SIZE_PX_TO_SAVE_IMAGE = 512;
    /**
     * Local file that captureScreenshot writes the PNG to, reads back and deletes within the same
     * call.
     */
    private static final String TEMPORARY_PNG_FILE_NAME = "temp.png";
    private static final String TAG = BrileroLoad3DModelHandler.class.getName();
    /**
     * Queued in create() and fetched by doLoading once the AssetManager has finished.
     */
    private static final String MODEL_FILE_NAME = "avatar/full_playerChar_blueprint_preview.obj";
    private OrthographicCamera cam;
    private Model model;
    private ModelInstance modelInstance;
    private ModelBatch modelBatch;
    /**
     * List passed to modelBatch each frame; after loading or any update it is cleared and refilled
     * with just the current modelInstance.
     */
    private final Array<ModelInstance> instances = new Array<>();
    private Environment environment;
    private AssetManager assets;
    /**
     * Set by drawAll; render() handles it before updated and multipleUpdated, and only after
     * assets.update() returns true.
     */
    private boolean loading;
    private boolean updated;
    /**
     * Layer and details of the most recent replaceTexture call, read by doUpdate; a second call
     * before the next frame overwrites them, though both still land in textureDetailsMap.
     */
    private BrileroAvatarLayerType type;
    private TextureDetails textureDetails;
    /**
     * Every layer ever supplied, merged across drawAll, replaceTexture and replaceTextures; read
     * by the setup methods, by mergeAvatarLayers and by dispose.
     */
    private final Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap = new EnumMap<>(BrileroAvatarLayerType.class);
    /**
     * Only the batch from the latest replaceTextures call, replaced wholesale on each call.
     */
    private final Map<BrileroAvatarLayerType, TextureDetails> multipleUpdateTextureDetailsMap = new EnumMap<>(BrileroAvatarLayerType.class);
    /**
     * Layer to index of the NodePart created for it within its node's parts list. Parts are only
     * ever appended, so stored indices stay valid; for feet layers the index refers to the feet
     * node.
     */
    private final Map<BrileroAvatarLayerType, NodePartTextureDetails> nodePartTextureDetailsMap = new EnumMap<>(BrileroAvatarLayerType.class);
    private Sprite backgroundSprite;
    private Texture backgroundColorTexture;
    private SpriteBatch spriteBatch;
    private boolean multipleUpdated;
    private ModelRotator modelRotator;
    /**
     * Packed ARGB int, decoded by getLibgdxColorFromResource and used to clear the screen every
     * frame.
     */
    private final int defaultBackgroundColor;
    /**
     * Used only for the first instance built; initModelInstance sets it to null once an instance
     * exists.
     */
    private Matrix4 initialTransform;
    private final HexToIntColorConverter hexToIntColorConverter;
    /**
     * Results of the last capture, kept until the next capture overwrites them and read through
     * the two public getters.
     */
    private String pendingMergeLayersAvatarImageBase64 = null;
    private String pendingScreenshotBase64 = null;
    /**
     * requestScreenshot sets screenshotPending; handlePendingScreenshotCapture clears it and sets
     * screenshotCaptured so each request yields one capture.
     */
    private boolean screenshotPending = false;
    private boolean screenshotCaptured = false;
    private Runnable screenshotCallback;
    /**
     * Fixed node positions in the loaded OBJ; skin is also applied to node 0, part 0, which is the
     * feet node index.
     */
    private static final int NODE_FEET_INDEX = 0;
    private static final int NODE_HEAD_INDEX = 1;
    private static final int NODE_BODY_INDEX = 2;

    /**
     * Callback listener for notifying when a multiple texture update has finished.
     */
    AvatarRenderListener avatarRenderListener = null;

    /**
     * Callback listener for notifying when the avatar's rotation reset is complete.
     */
    ResetRotationForScreenshotListener resetRotationForScreenshotListener = null;

    /**
     * Flag indicating whether the rotation reset is completed.
     */
    private boolean rotationComplete = false;

    /**
     * Flag indicating whether the rendering is complete for screenshot.
     */
    private boolean renderingCompleteForScreenshot = false;

    /**
     * Callback run after update is finished
     */
    private final Runnable multipleUpdateCompleteListener = () -> {
        // Runs at the end of every doMultipleUpdate and latches the render half of the screenshot
        // condition; the listener fires only if rotationComplete is also set.
        renderingCompleteForScreenshot = true;
        checkAndTriggerScreenshotCallback();
    };


    /**
     * Stores configuration only; nothing touching GL may happen before create().
     */
    public BrileroLoad3DModelHandler(int defaultBackgroundColor, Matrix4 initialTransform, HexToIntColorConverter hexToIntColorConverter) {
        this.defaultBackgroundColor = defaultBackgroundColor;
        this.initialTransform = initialTransform;
        this.hexToIntColorConverter = hexToIntColorConverter;
    }

    /**
     * The capture is not immediate: it happens at the end of the next render() after drawing.
     * Calling again before that replaces the callback, and the callback runs once, then is
     * dropped.
     */
    public void requestScreenshot(Runnable callback) {
        this.screenshotCallback = callback;
        screenshotPending = true;
        screenshotCaptured = false;
    }

    public ModelInstance getModelInstance() {
        return modelInstance;
    }

    @Override
    public void create() {
        modelBatch = new ModelBatch();
        spriteBatch = new SpriteBatch();

        environment = new Environment();
        // Dim grey ambient light so faces turned away from all directional lights are still
        // visible.
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.35f, 0.35f, 0.35f, 1f));

        // Main white light pointing down and toward negative x and z, plus a weak warm light
        // pointing straight up and a grey fill light.
        environment.add(new DirectionalLight().set(1f, 1f, 1f, -1f, -1f, -0.8f));
        environment.add(new DirectionalLight().set(0.3f, 0.25f, 0.2f, 0f, 1f, 0f));
        environment.add(new DirectionalLight().set(0.3f, 0.3f, 0.3f, 1f, 0f, 1f));

        float VIEWPORT_WIDTH = 10.5f;
        // Height keeps the screen's aspect ratio; for example a 1080x1920 screen gives 10.5 * 1920
        // / 1080 = 18.67 world units.
        float VIEWPORT_HEIGHT = Gdx.graphics.getHeight() * VIEWPORT_WIDTH / Gdx.graphics.getWidth();
        cam = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // Camera at (11, 6.5, 20) looking at (0, 2.75, 0); near 1 and far 100 bound the depth
        // range that modelBatch can draw.
        cam.position.set(11f, getYCameraPosition(), 20f);
        cam.lookAt(0, getYLookAt(), 0);
        cam.near = 1f;
        cam.far = 100f;
        cam.update();

        // drawAll and the replace methods may have already created the AssetManager and queued
        // textures, so an existing one is kept.
        if (assets == null) assets = new AssetManager();
        // Asynchronous: nothing is usable until render() sees assets.update() return true and
        // calls doLoading.
        assets.load(MODEL_FILE_NAME, Model.class);
    }

    private void doLoading() {
        // The model is fetched from the AssetManager only once; later loads reuse the same Model,
        // whose node parts keep growing.
        if (model == null) model = assets.get(MODEL_FILE_NAME, Model.class);
        initialLoading();
        // Cleared only after setup, so the next frame can go on to pending updated or
        // multipleUpdated work.
        loading = false;
    }

    /**
     * Rebuilds the instance after parts or materials on the shared Model change. The current
     * transform is carried over so a rotated avatar keeps its pose. initialTransform is used only
     * for the first instance and is cleared once an instance exists. A reset still pending on the
     * old rotator is applied first, so it and its completion listener are not lost with it.
     */
    private void initModelInstance(Model model) {
        Matrix4 previousTransform = null;

        if (modelInstance != null) {
            // Runs a pending reset so the transform copied next already includes it.
            if (modelRotator != null) modelRotator.rotateIfNeeded();
            previousTransform = new Matrix4(modelInstance.transform);
            initialTransform = null;
        }

        Matrix4 baseTransform;

        if (previousTransform != null) {
            modelInstance = new ModelInstance(model);
            // In the first two branches the rotator's base is the fresh instance's own transform,
            // while the third branch scales first, so only there does the base include
            // SCALE_FACTOR.
            baseTransform = new Matrix4(modelInstance.transform);
            modelInstance.transform.set(previousTransform);
        } else if (initialTransform != null) {
            modelInstance = new ModelInstance(model);
            baseTransform = new Matrix4(modelInstance.transform);
            modelInstance.transform.set(initialTransform);
        } else {
            modelInstance = new ModelInstance(model);
            float scale = getScale();
            modelInstance.transform.scale(scale, scale, scale);
            baseTransform = new Matrix4(modelInstance.transform);
        }

        modelRotator = new ModelRotator(modelInstance, baseTransform);

        // A new handler replaces the global input processor on every rebuild so touch input always
        // acts on the current instance, not a discarded one.
        InputProcessor touchInputHandler = new TouchInputHandler(modelInstance);
        Gdx.input.setInputProcessor(touchInputHandler);
    }


    private void initialLoading() {
        // Skin replaces the texture of part 0 on node 0 in place; head, feet and body layers then
        // get new parts appended. Feet run before body, so the body parts shared with feet layers
        // come before the body layer parts in node 2's list.
        setupSkinTextures(model, textureDetailsMap);
        setupBackground(textureDetailsMap);
        setupTextures(model, textureDetailsMap, NODE_HEAD_INDEX, NodePartType.PART_HEAD);
        setupFeetTextures(model, textureDetailsMap);
        setupTextures(model, textureDetailsMap, NODE_BODY_INDEX, NodePartType.PART_BODY);

        initModelInstance(model);

        // Alpha blending is set on the instance's materials rather than the Model's, so it is set
        // again after every rebuild in update as well.
        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f);
        for (int i = 0; i < modelInstance.materials.size; i++) {
            Material material = modelInstance.materials.get(i);
            material.set(blendingAttribute);
        }

        instances.clear();
        instances.add(modelInstance);
    }

    private void doUpdate() {
        // Returns with updated still set while the model is absent or still loading, so the
        // pending change is retried on a later frame.
        if (model == null || loading) return;
        update(type, textureDetails, textureDetailsMap);
        instances.clear();
        instances.add(modelInstance);
        updated = false;
    }

    private void doMultipleUpdate() {
        if (model == null || loading) return;

        // Each entry calls update, which rebuilds the ModelInstance, so a batch of n layers builds
        // n instances in one frame.
        for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : multipleUpdateTextureDetailsMap.entrySet()) {
            update(entry.getKey(), entry.getValue(), multipleUpdateTextureDetailsMap);
        }
        instances.clear();
        instances.add(modelInstance);
        multipleUpdated = false;
        // Fires after the loop so listeners see the fully updated instance.
        multipleUpdateCompleteListener.run();
        if (avatarRenderListener != null) {
            avatarRenderListener.onMultipleUpdatedFinished();
        }
    }

    private void update(BrileroAvatarLayerType type, TextureDetails textureDetails, Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap) {
        // Skin and background layers bypass the node-part bookkeeping: skin rewrites node 0's base
        // part and background rebuilds the sprite, both reading from the map passed in.
        if (textureDetails.getNodePartType().equals(NodePartType.PART_SKIN)) {
            setupSkinTextures(model, textureDetailsMap);
        } else if (textureDetails.getNodePartType().equals(NodePartType.PART_BACKGROUND)) {
            setupBackground(textureDetailsMap);
        } else {
            // Any part type other than skin, background, head or body maps to the feet node; for
            // example PART_HEAD gives index 1 and PART_BODY gives 2.
            int nodeIndex = NODE_FEET_INDEX;
            if (textureDetails.getNodePartType().equals(NodePartType.PART_HEAD)) {
                nodeIndex = NODE_HEAD_INDEX;
            } else if (textureDetails.getNodePartType().equals(NodePartType.PART_BODY)) {
                nodeIndex = NODE_BODY_INDEX;
            }

            // Reuse the layer's node part, or add a new one
            NodePart targetNode;
            if (nodePartTextureDetailsMap.containsKey(type)) {
                NodePartTextureDetails nodePartTextureDetails = nodePartTextureDetailsMap.get(type);
                // Existing part: its material is retextured in place below. For a feet layer, the
                // paired body part shares this Material object, so it changes too.
                targetNode = model.nodes.get(nodeIndex).parts.get(nodePartTextureDetails.partIndex());

                nodePartTextureDetailsMap.put(type, new NodePartTextureDetails(nodePartTextureDetails.partIndex()));
            } else {
                NodePart originalNode = model.nodes.get(nodeIndex).parts.get(0);
                // New part on the same mesh as part 0 with a copy of part 0's material, so the
                // base part keeps its own texture.
                targetNode = new NodePart(originalNode.meshPart, new Material(originalNode.material));
                model.nodes.get(nodeIndex).parts.add(targetNode);
                if (textureDetails.getNodePartType().equals(NodePartType.PART_FEET)) {
                    NodePart bodyOriginalNode = model.nodes.get(NODE_BODY_INDEX).parts.get(0);
                    // The body part receives the very same Material instance, so setting the
                    // texture below dresses both meshes; only the feet-node index is recorded.
                    model.nodes.get(NODE_BODY_INDEX).parts.add(new NodePart(bodyOriginalNode.meshPart, targetNode.material));
                }
                // The appended part is last, so its index is size - 1; for example a node holding
                // parts 0 and 1 gets the new part at index 2.
                nodePartTextureDetailsMap.put(type, new NodePartTextureDetails(model.nodes.get(nodeIndex).parts.size - 1));
            }

            TextureAttribute textureAttribute = getTextureAttribute(textureDetails);
            targetNode.material.set(textureAttribute);
        }

        initModelInstance(model);

        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f);
        for (int i = 0; i < modelInstance.materials.size; i++) {
            Material material = modelInstance.materials.get(i);
            material.set(blendingAttribute);
        }
    }

    /**
     * Requires a SKIN_TEXTURE_DETAILS entry in the given map, since getTextureAttribute reads it
     * without a null check.
     */
    private void setupSkinTextures(Model model, Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap) {
        TextureDetails skinTextureDetails = textureDetailsMap.get(BrileroAvatarLayerType.SKIN_TEXTURE_DETAILS);
        TextureAttribute textureAttribute = getTextureAttribute(skinTextureDetails);
        NodePart originalNode = model.nodes.get(0).parts.get(0);
        originalNode.material.set(textureAttribute);
    }

    private void setupBackground(Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap) {
        // Requires a BACKGROUND_TEXTURE_DETAILS entry in the given map; its getters are read
        // without a null check.
        TextureDetails textureDetails = textureDetailsMap.get(BrileroAvatarLayerType.BACKGROUND_TEXTURE_DETAILS);

        Texture texture;
        // Only colour textures created here are disposed when replaced; loaded and asset textures
        // belong elsewhere.
        if (backgroundColorTexture != null) {
            backgroundColorTexture.dispose();
            backgroundColorTexture = null;
        }
        // Precedence: a supplied texture, then a usable colour hex, then an asset file name, then
        // a fully transparent texture.
        if (textureDetails.getLoadedTexture() != null) {
            texture = textureDetails.getLoadedTexture();
        } else if (textureDetails.getBackgroundColorHex() != null && !textureDetails.getBackgroundColorHex().isEmpty() && !Objects.equals(textureDetails.getBackgroundColorHex(), BACKGROUND_COLOR_NOT_DEFINED)) {
            Color color = getLibgdxColorFromResource(hexToIntColorConverter.convert(textureDetails.getBackgroundColorHex()));
            texture = createColorTexture(color);
            backgroundColorTexture = texture;
        } else if (textureDetails.getFileName() != null) {
            texture = assets.get(textureDetails.getFileName(), Texture.class);
        } else {
            texture = createColorTexture(new Color(0, 0, 0, 0));
            backgroundColorTexture = texture;
        }

        backgroundSprite = new Sprite(texture);
        int width = Gdx.graphics.getBackBufferWidth();
        int height = Gdx.graphics.getBackBufferHeight();

        double percentage = 0.35;
        // The sprite is a centred square sized to 65% of the back buffer height; for a height of
        // 2000 it is 2000 - 700 = 1300 px, drawn at x = (width - 1300) / 2.
        int newSizeOfAvatar = height - (int) (height * percentage);

        backgroundSprite.setSize(newSizeOfAvatar, newSizeOfAvatar);
        backgroundSprite.setPosition((width - newSizeOfAvatar) / 2f, (height - newSizeOfAvatar) / 2f);
    }

    private Texture createColorTexture(Color color) {
        int width = 100;
        int height = 100;
        // A 100x100 fill is enough because the sprite stretches it; the pixmap is freed after
        // upload and the caller owns the texture.
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    private void setupTextures(Model model, Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap, int nodeIndex, NodePartType nodePartType) {
        // Part 0 stays as the untouched template; every matching layer gets an appended copy, so
        // iteration order decides the part indices.
        NodePart originalNode = model.nodes.get(nodeIndex).parts.get(0);

        for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMap.entrySet()) {
            BrileroAvatarLayerType type = entry.getKey();
            TextureDetails textureDetails = entry.getValue();

            if (!textureDetails.getNodePartType().equals(nodePartType)) {
                continue;
            }

            NodePart newNodePart = new NodePart(originalNode.meshPart, new Material(originalNode.material));
            model.nodes.get(nodeIndex).parts.add(newNodePart);

            TextureAttribute appliedTextureAttribute = getTextureAttribute(textureDetails);
            newNodePart.material.set(appliedTextureAttribute);

            // Add node
            nodePartTextureDetailsMap.put(type, new NodePartTextureDetails(model.nodes.get(nodeIndex).parts.size - 1));
        }
    }

    private void setupFeetTextures(Model model, Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap) {
        NodePart originalNode = model.nodes.get(NODE_FEET_INDEX).parts.get(0);
        NodePart bodyOriginalNode = model.nodes.get(NODE_BODY_INDEX).parts.get(0);

        for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMap.entrySet()) {
            BrileroAvatarLayerType type = entry.getKey();
            TextureDetails textureDetails = entry.getValue();

            if (!textureDetails.getNodePartType().equals(NodePartType.PART_FEET)) {
                continue;
            }

            // One Material object shared by the feet part and a body part, so a single texture
            // assignment covers both meshes.
            Material sharedMaterial = new Material(originalNode.material);

            NodePart feetNodePart = new NodePart(originalNode.meshPart, sharedMaterial);
            NodePart bodyNodePart = new NodePart(bodyOriginalNode.meshPart, sharedMaterial);
            model.nodes.get(NODE_FEET_INDEX).parts.add(feetNodePart);
            model.nodes.get(NODE_BODY_INDEX).parts.add(bodyNodePart);

            TextureAttribute appliedTextureAttribute = getTextureAttribute(textureDetails);
            feetNodePart.material.set(appliedTextureAttribute);

            // Add node
            nodePartTextureDetailsMap.put(type, new NodePartTextureDetails(model.nodes.get(NODE_FEET_INDEX).parts.size - 1));
        }
    }

    private TextureAttribute getTextureAttribute(TextureDetails textureDetails) {
        Texture temporaryTexture;
        // Supplied textures win; otherwise the file must have finished loading, as
        // AssetManager.get throws for an asset that is not loaded.
        if (textureDetails.getLoadedTexture() != null) {
            temporaryTexture = textureDetails.getLoadedTexture();
        } else {
            temporaryTexture = assets.get(textureDetails.getFileName(), Texture.class);
        }

        Sprite sprite = new Sprite(temporaryTexture);
        // createDiffuse takes its UV range from the region, so the vertical flip makes the model
        // sample the image with v inverted.
        sprite.flip(false, true);
        return TextureAttribute.createDiffuse(sprite);
    }

    @Override
    public void render() {
        // ScreenUtils.clear also sets the GL clear colour, which the glClear below reuses; this
        // restores it after a capture set it to transparent black.
        ScreenUtils.clear(getLibgdxColorFromResource(defaultBackgroundColor));
        // The rotator is stepped before any rebuild so a rebuilt instance inherits the latest
        // transform.
        if (modelRotator != null) {
            modelRotator.rotateIfNeeded();
        }
        // assets.update() is polled only while work is pending, and at most one of the three jobs
        // runs per frame; for example with loading and updated both set, the update waits a frame.
        if ((loading || updated || multipleUpdated) && assets.update()) {
            if (loading) {
                doLoading();
            } else if (updated) {
                doUpdate();
            } else {
                doMultipleUpdate();
            }
        }

        // The viewport is reset to full screen each frame because the framebuffer captures set it
        // to their own sizes.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The background is drawn first and the model afterwards, so the model always appears in
        // front of the sprite.
        spriteBatch.begin();
        renderBackground();
        spriteBatch.end();

        modelBatch.begin(cam);
        modelBatch.render(instances, environment);
        modelBatch.end();

        // Done after the visible draw so the capture reflects the same updated instance shown this
        // frame.
        handlePendingScreenshotCapture();
    }

    private void handlePendingScreenshotCapture() {
        if (screenshotPending && !screenshotCaptured) {
            String base64Image = captureScreenshot();
            // May be null when no non-background layer has a supplied texture; the screenshot
            // itself is always produced.
            String mergeLayersAvatarImageBase64 = mergeAvatarLayers();
            pendingScreenshotBase64 = base64Image;
            pendingMergeLayersAvatarImageBase64 = mergeLayersAvatarImageBase64;
            screenshotCaptured = true;
            screenshotPending = false;
            if (screenshotCallback != null) {
                // Runs on the render thread after both results are stored, so the getters already
                // return the new values inside the callback.
                screenshotCallback.run();
                screenshotCallback = null;
            }
        }
    }

    public String getCapturedScreenshotBase64() {
        return pendingScreenshotBase64;
    }

    public String getMergedLayersAvatarImageBase64() {
        return pendingMergeLayersAvatarImageBase64;
    }

    public void renderBackground() {
        if (backgroundSprite != null) {
            backgroundSprite.draw(spriteBatch);
        }
    }

    /**
     * Reads a packed ARGB int; for example 0xFF336699 gives red 0.2, green 0.4, blue 0.6 and alpha
     * 1. The masks make the sign of the shifted value irrelevant.
     */
    public static Color getLibgdxColorFromResource(int resourceColor) {
        float red = ((resourceColor >> 16) & 0xFF) / 255.0f;
        float green = ((resourceColor >> 8) & 0xFF) / 255.0f;
        float blue = (resourceColor & 0xFF) / 255.0f;
        float alpha = ((resourceColor >> 24) & 0xFF) / 255.0f;
        return new Color(red, green, blue, alpha);
    }

    /**
     * Empty, so the camera viewport computed in create() keeps the starting aspect ratio.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        // Invoked when your application is paused.
    }

    @Override
    public void resume() {
        // Invoked when your application is resumed.
    }

    @Override
    public void dispose() {
        // Disposes the batches and generated colour texture, then the AssetManager with the model
        // and file textures, then every texture callers supplied in textureDetailsMap, which is
        // thus owned here.
        modelBatch.dispose();
        spriteBatch.dispose();
        if (backgroundColorTexture != null) {
            backgroundColorTexture.dispose();
            backgroundColorTexture = null;
        }
        instances.clear();
        assets.dispose();
        for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getLoadedTexture() != null) {
                entry.getValue().getLoadedTexture().dispose();
            }
        }
        removeAvatarRenderListener();
        removeResetRotationForScreenshotListener();
        removeRotationListener();
    }

    public void drawAll(Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap) {
        // Can be called before create(); the AssetManager is then created here, and create() keeps
        // it.
        if (assets == null) assets = new AssetManager();

        for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMap.entrySet()) {
            BrileroAvatarLayerType type = entry.getKey();
            TextureDetails textureDetails = entry.getValue();

            // Only file-backed layers are queued; supplied textures need no loading. Entries are
            // merged into the map, never cleared.
            if (textureDetails.getLoadedTexture() == null && textureDetails.getFileName() != null && !textureDetails.getFileName().isEmpty()) {
                assets.load(textureDetails.getFileName(), Texture.class);
            }

            this.textureDetailsMap.put(type, textureDetails);
        }
        // Needs the model loaded; replaceTexture and replaceTextures have no effect until this
        // load has finished.
        loading = true;
    }


    public void replaceTexture(BrileroAvatarLayerType type, TextureDetails textureDetails) {
        this.type = type;
        this.textureDetails = textureDetails;
        if (assets == null) assets = new AssetManager();

        if (textureDetails.getLoadedTexture() == null && textureDetails.getFileName() != null && !textureDetails.getFileName().isEmpty()) {
            assets.load(textureDetails.getFileName(), Texture.class);
        }

        // Stored in the full map as well, so merges and later full setups see the newest details.
        this.textureDetailsMap.put(type, textureDetails);
        updated = true;
    }

    public void replaceTextures(Map<BrileroAvatarLayerType, TextureDetails> textureDetailsMap) {
        multipleUpdateTextureDetailsMap.clear();
        // The batch alone is kept for doMultipleUpdate, while the full map also receives it below.
        multipleUpdateTextureDetailsMap.putAll(textureDetailsMap);

        if (assets == null) assets = new AssetManager();

        for (Map.Entry<BrileroAvatarLayerType, TextureDetails> entry : textureDetailsMap.entrySet()) {
            TextureDetails textureDetails = entry.getValue();

            if (textureDetails.getLoadedTexture() == null && textureDetails.getFileName() != null && !textureDetails.getFileName().isEmpty()) {
                assets.load(textureDetails.getFileName(), Texture.class);
            }
        }
        this.textureDetailsMap.putAll(textureDetailsMap);
        multipleUpdated = true;
    }

    public void resetRotation() {
        if (modelRotator != null) {
            float scale = getScale();
            // Passes the same scale factor used when the first instance is built without an
            // initial transform.
            modelRotator.needToReset(scale);
        }
    }

    /**
     * Resets the rotation for screenshot and sets the listener to be triggered
     * once the rotation is complete.
     */
    public void resetRotationForScreenshot(ResetRotationForScreenshotListener resetRotationForScreenshotListener) {
        this.resetRotationForScreenshotListener = resetRotationForScreenshotListener;
        System.out.println("[" + TAG + " : resetRotationForScreenshot] Starting the reset process.");
        if (modelRotator != null) {
            System.out.println("[" + TAG + " : resetRotationForScreenshot] ModelRotator found, setting rotation completion listener.");
            // Sets the rotation half of the screenshot condition. Whichever half finishes second
            // triggers the listener, since each flag stays latched.
            modelRotator.setRotationCompleteListener(() -> {
                rotationComplete = true;
                checkAndTriggerScreenshotCallback();
            });
            float scale = getScale();
            modelRotator.needToReset(scale);
            System.out.println("[" + TAG + " : resetRotationForScreenshot] Rotation reset started with scale: " + scale);
        } else {
            System.out.println("[" + TAG + " : resetRotationForScreenshot] ModelRotator is null, cannot reset rotation.");
        }
    }

    /**
     * Checks whether both rotation and rendering are complete before triggering screenshot listener.
     * <p>
     * This method ensures that both the rotation operation and rendering (e.g., scene rendering)
     * are complete before the screenshot callback is executed, then resets both flags.
     */
    private void checkAndTriggerScreenshotCallback() {
        // A single completed half stays set until the other arrives; both flags are cleared only
        // after the listener has fired.
        if (rotationComplete && renderingCompleteForScreenshot) {
            System.out.println("[" + TAG + " : checkAndTriggerScreenshotCallback] Both rotation and rendering completed, triggering callback for screenshot.");
            if (resetRotationForScreenshotListener != null) {
                resetRotationForScreenshotListener.onResetRotationForScreenshotComplete();
            }

            // Reset flags
            rotationComplete = false;
            renderingCompleteForScreenshot = false;
        }
    }

    /**
     * Sets the AvatarRenderListener.
     */
    public void setAvatarRenderListener(AvatarRenderListener avatarRenderListener) {
        this.avatarRenderListener = avatarRenderListener;
    }

    /**
     * Removes the AvatarRenderListener.
     */
    public void removeAvatarRenderListener() {
        if (avatarRenderListener != null) {
            avatarRenderListener = null;
        }
    }

    /**
     * Removes the ResetRotationForScreenshotListener.
     */
    public void removeResetRotationForScreenshotListener() {
        if (resetRotationForScreenshotListener != null) {
            this.resetRotationForScreenshotListener = null;
        }
    }

    /**
     * Removes the RotationListener.
     */
    public void removeRotationListener() {
        if (modelRotator != null) {
            modelRotator.clearListener();
        }
    }

    private String mergeAvatarLayers() {
        List<Texture> layerTextures = new ArrayList<>();

        // EnumMap iterates keys in declaration order, so layers stack in that order with later
        // constants drawn on top.
        for (TextureDetails layerDetails : textureDetailsMap.values()) {
            Texture layerTexture = getLayerImageTexture(layerDetails);
            // Only layers with a supplied texture are merged; file-name-only layers are left out,
            // since only getLoadedTexture is read.
            if (layerTexture != null) {
                layerTextures.add(layerTexture);
            }
        }

        if (layerTextures.isEmpty()) {
            return null;
        }

        return mergeToBase64Png(layerTextures, SIZE_PX_TO_SAVE_IMAGE, SIZE_PX_TO_SAVE_IMAGE);
    }

    private Texture getLayerImageTexture(TextureDetails layerDetails) {
        if (layerDetails == null) return null;

        NodePartType nodeType = layerDetails.getNodePartType();
        if (NodePartType.PART_BACKGROUND.equals(nodeType)) {
            return null;
        }

        return layerDetails.getLoadedTexture();
    }

    /**
     * Encodes a {@link Pixmap} into a PNG image represented as a byte array.
     *
     * @param pixmap The {@link Pixmap} object to be encoded as a PNG image.
     * @return A byte array representing the PNG-encoded image.
     */
    private static byte[] encodePixmapToPng(Pixmap pixmap) {
        try {
            // Create a PixmapIO.PNG encoder with an expected deflated size
            PixmapIO.PNG png = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
            png.setCompression(6);

            // Create a ByteArrayOutputStream to capture the encoded PNG data
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            png.write(outputStream, pixmap);
            png.dispose();

            // Convert the output stream to a byte array
            return outputStream.toByteArray();
        } catch (Throwable e) {
            // Fallback: write to a temporary file and read bytes back
            String tempFileName = "merged_" + System.currentTimeMillis() + ".png";
            FileHandle tempFile = Gdx.files.local(tempFileName);

            // Create a PixmapIO.PNG encoder with an expected deflated size
            PixmapIO.PNG png = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
            png.setCompression(6);

            try {
                png.write(tempFile, pixmap);
            } catch (IOException ioException) {
                Gdx.app.error(TAG, "Failed to encode pixmap to PNG: " + ioException.getMessage(), ioException);
                // An empty array encodes to an empty Base64 string, which callers receive instead
                // of an exception.
                return new byte[0]; // Return an empty byte array in case of an error
            } finally {
                png.dispose();
            }

            // Read the PNG bytes from the file
            byte[] result = tempFile.readBytes();

            // Delete the temporary file
            tempFile.delete();

            return result;
        }
    }

    /**
     * Merges multiple textures into a single image, encodes it as a PNG,
     * and returns the result as a Base64-encoded string.
     *
     * @param layers       the list of textures to be merged
     * @param outputWidth  the width of the output image
     * @param outputHeight the height of the output image
     * @return a Base64-encoded string representing the merged image in PNG format
     */
    public static String mergeToBase64Png(List<Texture> layers, int outputWidth, int outputHeight) {
        // Validate input list
        if (layers == null || layers.isEmpty()) {
            throw new IllegalArgumentException("layers is empty");
        }
        // Validate output dimensions
        if (outputWidth <= 0 || outputHeight <= 0) {
            throw new IllegalArgumentException("Invalid output size");
        }

        // Create a framebuffer to render the layers
        FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, outputWidth, outputHeight, false);
        SpriteBatch spriteBatch = new SpriteBatch();

        // Set up an orthographic projection
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, outputWidth, outputHeight);
        spriteBatch.setProjectionMatrix(camera.combined);

        Pixmap mergedPixmap = null;
        try {
            // Begin rendering into the framebuffer
            frameBuffer.begin();
            Gdx.gl.glViewport(0, 0, outputWidth, outputHeight);
            // Transparent black clear, so areas no layer covers stay transparent in the PNG.
            Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // Draw each layer onto the framebuffer
            spriteBatch.begin();
            for (Texture layer : layers) {
                spriteBatch.draw(layer, 0, 0, outputWidth, outputHeight);
            }
            spriteBatch.end();

            // Capture the framebuffer contents into a Pixmap
            mergedPixmap = Pixmap.createFromFrameBuffer(0, 0, outputWidth, outputHeight);
            frameBuffer.end();
            byte[] pngBytes = encodePixmapToPng(mergedPixmap);
            // Convert PNG bytes to Base64 string
            return Base64.getEncoder().encodeToString(pngBytes);
        } finally {
            // Dispose of resources to avoid memory leaks
            if (mergedPixmap != null) mergedPixmap.dispose();
            // The finally block frees the pixmap, batch and framebuffer even when encoding throws.
            spriteBatch.dispose();
            frameBuffer.dispose();
        }
    }

    /**
     * Captures a screenshot from the current frame buffer, converts it into a PNG format,
     * and encodes it as a Base64 string.
     *
     * @return A Base64-encoded string representing the PNG image of the captured screenshot.
     */
    private String captureScreenshot() {
        // Get current screen dimensions
        int screenWidth = Gdx.graphics.getBackBufferWidth();
        int screenHeight = Gdx.graphics.getBackBufferHeight();
        double percentage = 0.35;

        // Calculate cropping dimensions based on the given percentage
        int cropWidthAvatar = (int) (screenWidth * percentage);
        int cropHeightAvatar = (int) (screenHeight * percentage);
        // 35% is trimmed evenly, leaving the central 65% of each dimension. For a 1080x1920 back
        // buffer this gives a 702x1248 crop starting at (189, 336).
        int cropWidth = screenWidth - cropWidthAvatar;
        int cropHeight = screenHeight - cropHeightAvatar;
        int startX = cropWidthAvatar / 2;
        int startY = cropHeightAvatar / 2;

        // Create a framebuffer to render the scene for screenshot capture
        FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, screenWidth, screenHeight, true);
        fbo.begin();

        Gdx.gl.glViewport(0, 0, screenWidth, screenHeight);
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // Render the model instance to the framebuffer
        modelBatch.begin(cam);
        modelBatch.render(modelInstance, environment);
        modelBatch.end();

        // Create a Pixmap from the framebuffer
        Pixmap fullPixmap = Pixmap.createFromFrameBuffer(startX, startY, cropWidth, cropHeight);
        System.out.println("createScreenshot - width: " + Gdx.graphics.getBackBufferWidth() + "height: " + Gdx.graphics.getBackBufferHeight());
        fbo.end();

        // Scale the image if necessary
        Pixmap resizedPixmap = null;
        Pixmap pixmapToSave = fullPixmap;

        // Both sides become 512 whatever the crop's aspect; in the 702x1248 example 702 > 512, so
        // the image is resized to 512x512.
        if (SIZE_PX_TO_SAVE_IMAGE < cropWidth) {
            resizedPixmap = new Pixmap(SIZE_PX_TO_SAVE_IMAGE, SIZE_PX_TO_SAVE_IMAGE, fullPixmap.getFormat());
            resizedPixmap.setFilter(Pixmap.Filter.BiLinear);
            resizedPixmap.drawPixmap(
                    fullPixmap,
                    0, 0, fullPixmap.getWidth(), fullPixmap.getHeight(),
                    0, 0, SIZE_PX_TO_SAVE_IMAGE, SIZE_PX_TO_SAVE_IMAGE
            );
            pixmapToSave = resizedPixmap;
        }

        // Save the screenshot as a PNG in a temporary file
        FileHandle fileHandle = Gdx.files.local(TEMPORARY_PNG_FILE_NAME);
        // Initial buffer of 65536 bytes for the encoder.
        PixmapIO.PNG pngWriter = new PixmapIO.PNG((int) Math.pow(2, 16));

        try {
            // Rows are written in reverse because pixels read back from a GL framebuffer start at
            // the bottom row.
            pngWriter.setFlipY(true);
            pngWriter.setCompression(Deflater.BEST_COMPRESSION);
            pngWriter.write(fileHandle, pixmapToSave);
        } catch (Exception e) {
            Gdx.app.error(TAG, "Failed to capture screenshot: " + e.getMessage(), e);
        } finally {
            pngWriter.dispose();
        }

        // The PNG goes through the temporary file, then its bytes are Base64 encoded and the file
        // is deleted.
        byte[] imageBytes = fileHandle.readBytes();
        String base64Image = Base64.getEncoder().encodeToString(imageBytes);
        fileHandle.delete();

        // Clean up resources
        fullPixmap.dispose();
        if (resizedPixmap != null) resizedPixmap.dispose();
        fbo.dispose();

        return base64Image;
    }

    /**
     * Constants are read through these getters by create, initModelInstance and resetRotation.
     */
    private float getYCameraPosition() {
        return Y_CAMERA_POSITION;
    }

    private float getScale() {
        return SCALE_FACTOR;
    }

    private float getYLookAt() {
        return Y_LOOK_AT;
    }
}
