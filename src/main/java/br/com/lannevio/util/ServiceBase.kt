package br.com.lannevio.util

/**
 * O ServiceBase do Retrofit fica em telecare.utils; este nome aponta para ele.
 */
typealias ServiceBase = br.com.lannevio.telecare.utils.ServiceBase
