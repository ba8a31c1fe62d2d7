// Carousel script placeholder: the SDK's bundled carousel script is not in the tree.
