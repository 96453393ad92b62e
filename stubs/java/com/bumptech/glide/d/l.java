// Stand-in for Glide's obfuscated request-manager tree node (com.bumptech.glide.d.l), which no
// package serves; the fragment n only hands it out.
package com.bumptech.glide.d;

public interface l {
}
