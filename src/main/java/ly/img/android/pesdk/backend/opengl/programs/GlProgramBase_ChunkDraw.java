/*
 * Wraps a GL program that pairs the default vertex shader with a chunk fragment shader, with
 * setters for its image sampler and alpha uniforms. Each setter caches its uniform location after
 * the first name lookup, using -1 to mean not yet resolved.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.brush.R;

abstract class GlProgramBase_ChunkDraw extends GlProgram {


      public GlProgramBase_ChunkDraw() {
          super(
                  new GlVertexShader(R.raw.vertex_shader_default),
                  new GlFragmentShader(R.raw.fragment_shader_chunk)
          );
      }



             private int u_image_handle = -1;

            public void setUniformImage(GlTexture u_image) {
                if (u_image_handle == -1) {
                    u_image_handle = getUniform("u_image");
                }
                // The image always goes to texture unit GL_TEXTURE0.
                u_image.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
            }


            private int u_alpha_handle = -1;

            /**
             * The alpha is sent unchanged as one float, so callers choose its range.
             */
            public void setUniformAlpha(float u_alpha) {
                if (u_alpha_handle == -1) {
                    u_alpha_handle = getUniform("u_alpha");
                }
                GLES20.glUniform1f(u_alpha_handle, u_alpha);
            }

    }
