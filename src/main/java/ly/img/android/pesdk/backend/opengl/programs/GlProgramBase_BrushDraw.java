/*
 * Wraps a GL program that pairs a particle vertex shader with a brush fragment shader, and gives
 * typed setters for its brush size, image and color uniforms. Each setter looks up its uniform
 * location by name the first time it runs, keeps it in a handle field, and then writes the value
 * through GLES20. Because glUniform calls write to the program currently in use, the setters
 * belong after this program is made current on the GL thread.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.brush.R;

abstract class GlProgramBase_BrushDraw extends GlProgram {


      public GlProgramBase_BrushDraw() {
          super(
                  new GlVertexShader(R.raw.vertex_shader_particle),
                  new GlFragmentShader(R.raw.fragment_shader_brush)
          );
      }


            private int u_brushSize_handle = -1;

            public void setUniformBrushSize(float u_brushSize) {
                // A handle of -1 means the location is not looked up yet, so the name lookup runs
                // once and later calls reuse the cached location.
                if (u_brushSize_handle == -1) {
                    u_brushSize_handle = getUniform("u_brushSize");
                }
                GLES20.glUniform1f(u_brushSize_handle, u_brushSize);
            }



            private int u_image_handle = -1;

            public void setUniformImage(GlTexture u_image) {
                if (u_image_handle == -1) {
                    u_image_handle = getUniform("u_image");
                }
                // Hands texture unit GL_TEXTURE0 and the sampler location to the texture's own
                // binding call.
                u_image.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
            }



            private int u_color_handle = -1;

            public void setUniformColor(float v0, float v1, float v2, float v3) {
                if (u_color_handle == -1) {
                    u_color_handle = getUniform("u_color");
                }
                GLES20.glUniform4f(u_color_handle, v0, v1, v2, v3);
            }

            /**
             * Both color overloads share one cached handle, so whichever runs first resolves it;
             * this form reads four floats from index 0 as one vec4.
             */
            public void setUniformColor(@Size(4) float[] color) {
                if (u_color_handle == -1) {
                    u_color_handle = getUniform("u_color");
                }
                GLES20.glUniform4fv(u_color_handle, 1, color, 0);
            }

    }
