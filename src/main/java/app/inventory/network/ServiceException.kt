/*
 * Exception carrying an integer error code together with an optional message.
 */
package app.inventory.network

class ServiceException(val errorCode: Int, message: String?) : Exception(message)
