package oaidcallback

/** Where an OaidProvider reports to. Written from app.input.CompositeHelper. */
interface OaidCallback
