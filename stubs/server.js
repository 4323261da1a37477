// Stand-in for the event's servers (not the real ones), one Node process:
//  - firebase-server (npm) holding the data's "firebase" part, for the contacts and the chat;
//  - a small HTTP API over the data's "api" part, for the app's Retrofit interfaces.
// Usage: node server.js [data.json]   (ports: API_PORT, default 8090; FIREBASE_PORT, default 8091)
const http = require('http');
const fs = require('fs');
const FirebaseServer = require('firebase-server');

const data = JSON.parse(fs.readFileSync(process.argv[2] || __dirname + '/data.json', 'utf8'));
const api = data.api;
const API_PORT = +(process.env.API_PORT || 8090);
const FIREBASE_PORT = +(process.env.FIREBASE_PORT || 8091);
const PAGE_SIZE = 5;
const favorites = {}; // user id -> Set of agenda ids
const notes = {};     // user id -> text
for (const id in api.favorites || {}) favorites[id] = new Set(api.favorites[id]);
for (const id in api.notes || {}) notes[id] = api.notes[id];

new FirebaseServer({port: FIREBASE_PORT, address: '127.0.0.1', rest: true}, 'localhost:' + FIREBASE_PORT, data.firebase);

const page = (list, n) => list.slice((n - 1) * PAGE_SIZE, n * PAGE_SIZE);
const favs = (user) => favorites[user.Id] || (favorites[user.Id] = new Set());
const publicUser = ({Senha, ...user}) => user;

const inOrder = (entries) => entries.slice().sort((a, b) => (a.Dia + a.Horario).localeCompare(b.Dia + b.Horario));

// Entries as the app reads them: grouped by day, in the order given, Favorito for this user.
function byDay(user, entries) {
  const groups = {};
  entries.forEach((e) => (groups[e.Dia] = groups[e.Dia] || []).push({...e, Favorito: favs(user).has(e.Id)}));
  return groups;
}

function groupBy(list, field) {
  const groups = {};
  list.forEach((item) => (groups[item[field]] = groups[item[field]] || []).push(item));
  return groups;
}

function route(req, url, body, user) {
  const q = url.searchParams;
  const path = url.pathname;
  let m;
  if (req.method === 'GET' && path === '/agenda/categories')
    return {categories: api.categories.filter((c) => c.menu === q.get('menu'))};
  if (req.method === 'GET' && path === '/agenda') {
    if (q.get('favorites') === 'true') return byDay(user, inOrder(api.agenda.filter((e) => favs(user).has(e.Id))));
    const search = (q.get('search') || '').toLowerCase();
    const entries = api.agenda.filter((e) => e.categoryId === +q.get('categoryId') &&
      e.Titulo.toLowerCase().includes(search));
    return byDay(user, page(inOrder(entries), +q.get('page') || 1));
  }
  if ((m = path.match(/^\/agenda\/(\d+)\/favorite$/))) {
    const entry = api.agenda.find((e) => e.Id === +m[1]);
    if (!entry) return 404;
    if (req.method === 'POST') favs(user).add(entry.Id);
    else if (req.method === 'DELETE') favs(user).delete(entry.Id);
    return {...entry, Favorito: favs(user).has(entry.Id)};
  }
  if (path === '/user/notes') {
    if (req.method === 'POST') notes[user.Id] = JSON.parse(body).Anotacao;
    return {UsuarioId: user.Id, Anotacao: notes[user.Id] || ''};
  }
  if (req.method === 'GET' && path === '/exhibitors') return groupBy(api.exhibitors, q.get('groupBy'));
  if (req.method === 'GET' && path === '/polls') return api.polls;
  if (req.method === 'GET' && path === '/posts') return page(api.posts, +q.get('page') || 1);
  return 404;
}

http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => (body += chunk));
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const send = (status, value) => {
      res.writeHead(status, {'Content-Type': typeof value === 'string' ? 'text/html; charset=utf-8' : 'application/json'});
      res.end(typeof value === 'string' ? value : JSON.stringify(value));
    };
    let m;
    if (req.method === 'POST' && url.pathname === '/login') {
      const form = new URLSearchParams(body);
      const user = api.users.find((u) => u.Email === form.get('email') && u.Senha === form.get('password'));
      return user ? send(200, publicUser(user)) : send(401, {message: 'E-mail ou senha inválidos'});
    }
    if (req.method === 'GET' && (m = url.pathname.match(/^\/polls\/(\d+)$/))) {
      const poll = api.polls.find((p) => p.Id === +m[1]);
      return poll ? send(200, `<html><body><h1>${poll.Titulo}</h1></body></html>`) : send(404, {});
    }
    const token = (req.headers.authorization || '').replace(/^Bearer /, '');
    const user = api.users.find((u) => u.Token === token);
    if (!user) return send(401, {message: 'Token inválido'});
    const answer = route(req, url, body, user);
    answer === 404 ? send(404, {message: 'Não encontrado'}) : send(200, answer);
  });
}).listen(API_PORT, '127.0.0.1', () => console.log(`API on http://localhost:${API_PORT}, Firebase on http://localhost:${FIREBASE_PORT}`));
