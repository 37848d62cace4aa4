precision mediump float;

// The stamp, its alpha is the coverage
uniform sampler2D u_image;
uniform vec4 u_color;

void main() {
    float coverage = texture2D(u_image, gl_PointCoord).a;
    // Premultiplied output
    gl_FragColor = vec4(u_color.rgb * u_color.a, u_color.a) * coverage;
}
