// Stand-in for a library internal (a Firebase component factory), implemented by app/ui2/CollectionFactory.
package registry

import app.adrop.HttpClient

interface ServiceFactory {
    fun create(client: HttpClient): Any?
}
