// STORE example pages: registered by the scriptfileregister tag of pages/store/tools.jsp.
function confirmDrop() {
  return confirm('Drop the STORE session?');
}
