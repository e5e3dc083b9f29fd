package com.ixtenix.engine.promo

import app.news.NewsBinding

/**
 * The engine's legacy promo news manager, which the promo news binding falls back to.
 */
interface PromoNewsManager : NewsBinding
