package viewer

import carousel.CarouselListener

/**
 * The photo viewer's carousel listener: carries the activity showing the carousel.
 */
class PhotoCarouselListener(val host: Any) : CarouselListener
