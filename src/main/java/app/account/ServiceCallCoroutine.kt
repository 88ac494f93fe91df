/*
 * Routes a purchase call by type. Types 0 and 1 each have their own service method, and every
 * other value, including negatives, goes to purchase2.
 */
package app.account

suspend fun ApiRepository.serviceCallCoroutine(
    type: Int,
    productId: Int,
    arg: String?,
    arg2: String?,
): Any? {
    return when (type) {
        0 -> {
            apiService.purchase0(productId, arg, arg2)
        }

        1 -> {
            apiService.purchase1(productId, arg, arg2)
        }

        else -> {
            apiService.purchase2(productId, arg, arg2)
        }
    }
}
