// Stand-in for a library internal (consent callback marker) that MainActivityCallbacks declares; it has no members.
package ta

interface n_2
