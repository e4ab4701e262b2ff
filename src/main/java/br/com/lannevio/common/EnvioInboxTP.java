/*
 * Ways an inbox message can be sent; only DM changes InboxST's icon.
 */
package br.com.lannevio.common;

public enum EnvioInboxTP {
	DM,
	BROADCAST,
	CAMPANHA
}
