// Stand-in for Glide's request-manager tree node in its obfuscated package com.bumptech.glide.d;
// the fragment only hands it out.
package com.bumptech.glide.d;

/**
 * Empty here; Glide's declares getDescendants().
 */
public interface RequestManagerTreeNode {
}
