/*
 * Type of the row click listener WZYJMainBottomTabView keeps for its list. The view only stores
 * one (setRecyclerClickListener) and never calls it, so it declares no method.
 */
package common.module.core.base.listener;

public interface RecyclerClickListener {
}
