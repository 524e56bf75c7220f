// Stand-in for the Zenvotor smartclientcore ad SDK (VMAP client): the instance a connected facade
// gets.
package tv.zenvotor.smartclientcore.vmap.interfaces

interface VMAPInstanceInterface
