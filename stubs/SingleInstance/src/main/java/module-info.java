// Replacement for the SingleInstance module, which no registry serves. The admin module requires it
// but calls none of its types, so it holds none.
module SingleInstance {
}
