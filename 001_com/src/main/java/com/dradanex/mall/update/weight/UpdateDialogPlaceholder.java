/*
 * Package-private class with no fields or methods.
 */
package com.dradanex.mall.update.weight;

class UpdateDialogPlaceholder {
}
