// Stand-in for the Zenvotor smartclientcore ad SDK: the handle of a listener registered on an ad
// slot API.
package tv.zenvotor.smartclientcore.bridge

class EventListener<T>(val callback: (T) -> Unit)
