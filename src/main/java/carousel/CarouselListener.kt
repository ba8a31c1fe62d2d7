package carousel

/**
 * Set on a CarouselRecyclerView; the carousel's scroll and layout listeners reach the screen
 * that shows it through this.
 */
interface CarouselListener
