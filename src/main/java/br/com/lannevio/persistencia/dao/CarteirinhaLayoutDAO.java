/*
 * Looks up CarteirinhaLayoutPO rows by the contrato column, returning all matches, or by nickname,
 * returning the first match or null when there is none.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;

import java.util.List;

public class CarteirinhaLayoutDAO extends DAO<CarteirinhaLayoutPO> {

	public CarteirinhaLayoutDAO(Context context) {
		super(context, CarteirinhaLayoutPO.class);
	}

	public List<CarteirinhaLayoutPO> findByContrato(String cdContrato) {
		return findBy("contrato=?", new String[]{cdContrato});
	}
	
	public CarteirinhaLayoutPO findByNickname(String nickname) {
		return findFirst("nickname=?", nickname);
	}
}
