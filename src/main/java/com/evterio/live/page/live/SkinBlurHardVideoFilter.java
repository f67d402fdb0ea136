/*
 * Renders each camera frame through a GL program that averages a 3x3 neighbourhood spaced
 * stepScale pixels apart and blends that average with the original colour according to how much
 * they differ. onInit compiles and links the shaders and caches the attribute and uniform
 * locations. onDraw binds the target framebuffer, feeds those locations and draws a full quad, so
 * it depends on onInit having run first. onDestroy deletes the program.
 */
package com.evterio.live.page.live;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

/**
 * 美颜（磨皮）滤镜：取周围 stepScale 像素的均值，平坦处（皮肤）用均值，边缘处保留原色。
 */
public class SkinBlurHardVideoFilter extends BaseHardVideoFilter {
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}";
    /**
     * edge is four times the colour distance from the average, clamped to 1: at distance 0.1 edge
     * is 0.4, so the output is 60% average and 40% original; at a distance of 0.25 or more the
     * original colour is kept.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D uCamTexture;\n"
            + "uniform vec2 uStep;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(uCamTexture, vTextureCoord);\n"
            + "    vec3 sum = vec3(0.0);\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            sum += texture2D(uCamTexture, vTextureCoord + vec2(float(x), float(y)) * uStep).rgb;\n"
            + "        }\n"
            + "    }\n"
            + "    vec3 blur = sum / 9.0;\n"
            + "    float edge = clamp(distance(color.rgb, blur) * 4.0, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(mix(blur, color.rgb, edge), 1.0);\n"
            + "}";

    /**
     * Neighbour spacing in pixels; larger values widen the averaged area.
     */
    private final int stepScale;
    private int program;
    private int positionLoc;
    private int textureCoordLoc;
    private int textureLoc;
    private int stepLoc;

    public SkinBlurHardVideoFilter(int stepScale) {
        this.stepScale = stepScale;
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureLoc = GLES20.glGetUniformLocation(program, "uCamTexture");
        stepLoc = GLES20.glGetUniformLocation(program, "uStep");
    }

    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textureBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(program);
        // uStep converts stepScale pixels to texture coordinates: stepScale 2 with a SIZE_WIDTH of
        // 720 gives 2/720 horizontally.
        GLES20.glUniform2f(stepLoc, (float) stepScale / SIZE_WIDTH, (float) stepScale / SIZE_HEIGHT);
        // The camera texture goes to unit 0, matching the sampler value set next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        // Each buffer is rewound so GL reads the quad's coordinates from the start.
        shapeBuffer.position(0);
        // Positions and texture coordinates both use two floats per vertex, and four vertices
        // drawn as a fan form the quad.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, shapeBuffer);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        // Unbinding the texture, program and framebuffer afterwards leaves GL state neutral for
        // later drawing.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDestroy() {
        GLES20.glDeleteProgram(program);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
